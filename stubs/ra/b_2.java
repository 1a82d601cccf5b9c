// Stands in for the billing library's product type.
package ra;

public enum b_2 { INAPP, SUBS }

/* Stand-in for Broadleaf's OrderItemImpl, not served for 3.1.15-GA: only its name is used. */
package org.broadleafcommerce.core.order.domain;

public class OrderItemImpl {
}

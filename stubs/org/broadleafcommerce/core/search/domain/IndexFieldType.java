/* Stand-in for Broadleaf's IndexFieldType, which 3.1.15-GA lacks: only its name is used. */
package org.broadleafcommerce.core.search.domain;

public interface IndexFieldType {
}

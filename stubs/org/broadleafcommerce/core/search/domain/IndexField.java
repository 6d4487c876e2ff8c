/* Stand-in for Broadleaf's IndexField interface, which 3.1.15-GA lacks. */
package org.broadleafcommerce.core.search.domain;

public interface IndexField {
    Field getField();
}

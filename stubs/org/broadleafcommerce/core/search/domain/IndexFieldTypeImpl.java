/* Stand-in for Broadleaf's IndexFieldTypeImpl, which 3.1.15-GA lacks: only its name is used. */
package org.broadleafcommerce.core.search.domain;

public class IndexFieldTypeImpl implements IndexFieldType {
}

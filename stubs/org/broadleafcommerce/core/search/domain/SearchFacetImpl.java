/* Stand-in for Broadleaf's SearchFacetImpl, not served for 3.1.15-GA: only its name is used. */
package org.broadleafcommerce.core.search.domain;

public class SearchFacetImpl {
}

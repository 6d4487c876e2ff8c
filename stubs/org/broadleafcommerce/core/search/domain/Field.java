/* Stand-in for Broadleaf's search Field, whose 3.1.15-GA version is not served and has no friendly name. */
package org.broadleafcommerce.core.search.domain;

public interface Field {
    String getFriendlyName();
}

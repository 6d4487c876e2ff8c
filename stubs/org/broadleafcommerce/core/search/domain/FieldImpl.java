/* Stand-in for Broadleaf's search FieldImpl entity: the one of 3.1.15-GA is not served and has no friendly name. */
package org.broadleafcommerce.core.search.domain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "BLC_FIELD")
public class FieldImpl implements Field {
    @Id
    @GeneratedValue
    protected Long id;
    protected String friendlyName;

    public String getFriendlyName() { return friendlyName; }
    public void setFriendlyName(String friendlyName) { this.friendlyName = friendlyName; }
}

/* Stand-in for Broadleaf's IndexFieldImpl entity, which 3.1.15-GA lacks: an id and the field it indexes. */
package org.broadleafcommerce.core.search.domain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "BLC_INDEX_FIELD")
public class IndexFieldImpl implements IndexField {
    @Id
    @GeneratedValue
    protected Long id;
    @ManyToOne(targetEntity = FieldImpl.class)
    protected Field field;

    public Long getId() { return id; }
    public Field getField() { return field; }
    public void setField(Field field) { this.field = field; }
}

/*
 * Adds a read-only friendly-name column to index field type records when they are managed from
 * within a search facet section of the admin. postInspect appends the column's metadata to the
 * class metadata. postFetch appends the same property to each fetched record and fills its value
 * by loading the record's index field through IndexFieldService. Both hooks first check
 * canHandleWith. When the check fails, they return the result set unchanged with status
 * NOT_HANDLED. The only state the handler holds is the injected service.
 */
package io.lanrara.core.admin.server.service.handler;

import io.lanrara.core.search.service.IndexFieldService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.broadleafcommerce.common.exception.ServiceException;
import org.broadleafcommerce.common.presentation.client.SupportedFieldType;
import org.broadleafcommerce.common.presentation.client.VisibilityEnum;
import org.broadleafcommerce.core.order.domain.OrderItemImpl;
import org.broadleafcommerce.core.search.domain.IndexField;
import org.broadleafcommerce.core.search.domain.IndexFieldType;
import org.broadleafcommerce.core.search.domain.IndexFieldTypeImpl;
import org.broadleafcommerce.core.search.domain.SearchFacetImpl;
import org.broadleafcommerce.openadmin.dto.BasicFieldMetadata;
import org.broadleafcommerce.openadmin.dto.ClassMetadata;
import org.broadleafcommerce.openadmin.dto.CriteriaTransferObject;
import org.broadleafcommerce.openadmin.dto.DynamicResultSet;
import org.broadleafcommerce.openadmin.dto.Entity;
import org.broadleafcommerce.openadmin.dto.MergedPropertyType;
import org.broadleafcommerce.openadmin.dto.PersistencePackage;
import org.broadleafcommerce.openadmin.dto.Property;
import org.broadleafcommerce.openadmin.server.service.persistence.PersistenceManager;
import org.broadleafcommerce.openadmin.server.service.persistence.PersistenceManagerEventHandlerAdapter;
import org.broadleafcommerce.openadmin.server.service.persistence.PersistenceManagerEventHandlerResponse;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class IndexFieldTypeCustomPersistenceEventHandler extends PersistenceManagerEventHandlerAdapter {

    /**
     * Used only by postFetch, to load an index field from the id stored in each record.
     */
    @Autowired
    protected IndexFieldService indexFieldService;

    /**
     * Checks if this handler can handle operations for the {@link IndexFieldType} type when requested
     * from within a {@link SearchFacetImpl} section.
     */
    protected Boolean canHandleWith(PersistencePackage persistencePackage) {
        // The ceiling entity matches when it names either the interface or the implementation
        // class. It must also have some section crumb whose identifier is SearchFacetImpl, so
        // index field types reached through any other section are not altered.
        return (persistencePackage.getCeilingEntityFullyQualifiedClassname().equals(IndexFieldType.class.getName()) ||
                persistencePackage.getCeilingEntityFullyQualifiedClassname().equals(IndexFieldTypeImpl.class.getName())
        ) && Arrays.stream(persistencePackage.getSectionCrumbs()).anyMatch(sectionCrumb -> StringUtils.equals(sectionCrumb.getSectionIdentifier(),
                SearchFacetImpl.class.getName()));
    }

    @Override
    public PersistenceManagerEventHandlerResponse postInspect(PersistenceManager persistenceManager, DynamicResultSet resultSet,
            PersistencePackage persistencePackage) throws ServiceException {
        // Only matching packages get the extra column definition; others fall through to
        // NOT_HANDLED below.
        if (canHandleWith(persistencePackage)) {
            ClassMetadata cmd = resultSet.getClassMetaData();

            // The metadata exposes a fixed-size array, so its contents are copied into a list,
            // extended with the new property, and written back as a new array.
            List<Property> propList = new ArrayList<Property>();
            CollectionUtils.mergeArrayIntoCollection(cmd.getProperties(), propList);
            propList.add(buildIndexFieldNameProperty());

            cmd.setProperties(propList.toArray(new Property[propList.size()]));

            // HANDLED marks that this handler changed the result set; the same, modified result
            // set is returned.
            return new PersistenceManagerEventHandlerResponse().withDynamicResultSet(resultSet)
                    .withStatus(PersistenceManagerEventHandlerResponse.PersistenceManagerEventHandlerResponseStatus.HANDLED);
        }
        return new PersistenceManagerEventHandlerResponse().withDynamicResultSet(resultSet)
                .withStatus(PersistenceManagerEventHandlerResponse.PersistenceManagerEventHandlerResponseStatus.NOT_HANDLED);
    }

    @Override
    public PersistenceManagerEventHandlerResponse postFetch(PersistenceManager persistenceManager, DynamicResultSet resultSet,
            PersistencePackage persistencePackage, CriteriaTransferObject cto) throws ServiceException {
        if (canHandleWith(persistencePackage)) {
            // If the total is zero, no record is visited, but the response is still HANDLED.
            if (resultSet.getTotalRecords().intValue() > 0) { //do not do extra work in case of zero result set
                for (Entity entity : resultSet.getRecords()) {
                    //add not mapped 'readonly' properties to the entity record.

                    entity.addProperty(buildIndexFieldNameProperty());


                    // The record's indexField property carries the index field id as a string
                    // value. Records without that property keep the friendly-name property with no
                    // value set.
                    Property indexFieldId = entity.findProperty("indexField");
                    if (indexFieldId != null) {
                        //look up the record's index field by its id to fill in its friendly name.
                        IndexField indexField = indexFieldService.findIndexFieldById(Long.valueOf(indexFieldId.getValue()));
                        if (indexField != null) {
                            // This finds the property added a few lines above, since both use the
                            // name indexField.field.friendlyName. Its value is overwritten with
                            // the friendly name of the loaded index field's field. If no index
                            // field has that id, the value stays unset.
                            Property friendlyName = entity.findProperty("indexField.field.friendlyName");
                            if (friendlyName != null) {
                                friendlyName.setValue(indexField.getField().getFriendlyName());
                            }
                        }

                    }
                }
            }
            return new PersistenceManagerEventHandlerResponse().withDynamicResultSet(resultSet)
                    .withStatus(PersistenceManagerEventHandlerResponse.PersistenceManagerEventHandlerResponseStatus.HANDLED);
        }
        return new PersistenceManagerEventHandlerResponse().withDynamicResultSet(resultSet)
                .withStatus(PersistenceManagerEventHandlerResponse.PersistenceManagerEventHandlerResponseStatus.NOT_HANDLED);
    }

    /** Descriptor/metadata of the read-only 'indexField.field.friendlyName' property */
    private Property buildIndexFieldNameProperty() {
        // A new Property and metadata object is built on each call, so each record and the class
        // metadata get separate instances.
        SupportedFieldType fieldType = SupportedFieldType.STRING;
        Property property = new Property();
        property.setName("indexField.field.friendlyName");

        BasicFieldMetadata fieldMetadata = new BasicFieldMetadata();
        property.setMetadata(fieldMetadata);
        fieldMetadata.setFieldType(fieldType);
        // The column is declared as available to, and inherited from, OrderItemImpl. It uses the
        // primary merged property type and is not a foreign key collection.
        fieldMetadata.setAvailableToTypes(new String[] {
                OrderItemImpl.class.getName()
        });
        fieldMetadata.setMutable(false); //this is not a persistent property, so you don't want to change it.
        fieldMetadata.setInheritedFromType(OrderItemImpl.class.getName());
        fieldMetadata.setForeignKeyCollection(false);
        fieldMetadata.setMergedPropertyType(MergedPropertyType.PRIMARY);
        fieldMetadata.setName("indexField.field.friendlyName");
        // This label value is passed through as written and is not resolved here.
        fieldMetadata.setFriendlyName("FieldImpl_friendlyName");
        fieldMetadata.setHelpText(null);
        fieldMetadata.setSecurityLevel("");
        // The column is hidden on the entity form, while prominent with grid order 1 places it
        // first among the list grid columns.
        fieldMetadata.setVisibility(VisibilityEnum.FORM_HIDDEN);
        fieldMetadata.setTab("General");
        fieldMetadata.setTabOrder(100);
        fieldMetadata.setExplicitFieldType(fieldType);
        fieldMetadata.setLargeEntry(false);
        fieldMetadata.setProminent(true);
        fieldMetadata.setGridOrder(1); //display the column as 1st in list grid according to order
        fieldMetadata.setRequired(false); //never required, this is a 'read only' field
        fieldMetadata.setBroadleafEnumeration(""); //no enum is defined
        fieldMetadata.setReadOnly(true); //display as readonly text
        fieldMetadata.setRequiredOverride(false);
        fieldMetadata.setTranslatable(false);
        // Tab order and field order are both set to 100 within the General tab.
        fieldMetadata.setOrder(100);

        return property;
    }

}

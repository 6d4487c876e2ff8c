/*
 * Looks up a stored index field by primary key through the entity manager of the blPU unit, giving
 * null when no row has that id.
 */
package io.lanrara.core.search.service;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.broadleafcommerce.core.search.domain.IndexField;
import org.broadleafcommerce.core.search.domain.IndexFieldImpl;
import org.springframework.stereotype.Service;

@Service
public class IndexFieldServiceImpl implements IndexFieldService {

    @PersistenceContext(unitName = "blPU")
    protected EntityManager em;

    @Override
    public IndexField findIndexFieldById(Long id) {
        // A null id makes EntityManager.find throw IllegalArgumentException instead of returning
        // null.
        return em.find(IndexFieldImpl.class, id);
    }
}

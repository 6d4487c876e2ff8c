package io.lanrara.core.search.service;

import org.broadleafcommerce.core.search.domain.IndexField;

public interface IndexFieldService {

    /**
     * The stored index field with this id, or null when there is none.
     */
    IndexField findIndexFieldById(Long id);
}

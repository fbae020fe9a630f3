/*
 * Base allocation spec that stores a name, description and form options, and uses the name as its
 * title; it has no message templates and uses no allocations.
 */
package com.meltalor.allocation;

import org.apache.commons.lang.Validate;

/** utility base class for a document item that needs to store names. */
public abstract class NamedItem extends AllocationSpec
{
    private String name, description;
    private ImportOptions options;

    public NamedItem(String name, String description, ImportOptions options)
    {
        // All three values are required; a null one fails here, before any field is set.
        Validate.notNull(options);
        Validate.notNull(description);
        Validate.notNull(name);

        this.options = options;
        this.description = description;
        this.name = name;
    }

    @Override
    public String getTitle()
    {
        return name;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    @Override
    public ImportOptions getFormConfig()
    {
        return options;
    }

    @Override
    public MessageTemplates getMessages()
    {
        // Subclasses get null templates unless they override this.
        return null;
    }

    @Override
    public boolean usesAllocations()
    {
        return false;
    }
}

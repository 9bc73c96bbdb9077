package com.yahoo.android.yconfig.internal.data;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A row of the properties table: a property value a variant sets.
 */
@Entity
@Table(name = "properties")
public class PropertyRecord {

    /** The prototype that names this entity in queries. */
    public static final PropertyRecord PROTO = new PropertyRecord();

    @Id
    @GeneratedValue
    public Long id;

    @ManyToOne
    @JoinColumn(name = "variant_id")
    public VariantRecord variant;

    @Column(name = "prop_name")
    public String name;

    @Column(name = "domain")
    public String domain;

    @Column(name = "string_value")
    public String stringValue;
}

package com.yahoo.android.yconfig.internal.data;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A row of the variants table.
 */
@Entity
@Table(name = "variants")
public class VariantRecord {

    /** The prototype that names this entity in queries. */
    public static final VariantRecord PROTO = new VariantRecord();

    @Id
    @GeneratedValue
    public Long id;

    @Column(name = "experiment_id")
    public String experiment_id;

    @Column(name = "variant_name")
    public String name;

    @Column(name = "json")
    public String json;
}

/*
 * Maps one row of the experiments table onto public fields through JPA annotations, with a
 * generated id and each other field bound to its named column.
 */
package com.yahoo.android.yconfig.internal.data;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A row of the experiments table.
 */
@Entity
@Table(name = "experiments")
public class ExperimentRecord {

    /** The prototype that names this entity in queries. */
    public static final ExperimentRecord PROTO = new ExperimentRecord();

    @Id
    @GeneratedValue
    public Long id;

    @Column(name = "exp_name")
    public String name;

    @Column(name = "exp_status")
    public int status;

    @Column(name = "assigned_variant_name")
    public String assignedVariantName;

    /**
     * Kept in its own column beside assignedVariantName, so a row can hold both names at once.
     */
    @Column(name = "overridden_variant_name")
    public String overriddenVariantName;
}

/*
 * Stores experiments, their variants and each variant's properties in three SQLite tables through
 * the Database base class's query, delete, persistAll and update calls. readExperiments loads
 * every experiment row into a map keyed by name, then walks every property row, builds each
 * variant once from the variant record the property carries, and attaches it to the experiment
 * whose name equals that record's experiment_id. storeAllExperiments turns the objects into
 * records first, then replaces the whole contents in one transaction. updateExperiment and
 * updateVariant rewrite a single row found by name. A variant is only reached through its property
 * rows, so one with no properties is not read back.
 */
package com.yahoo.android.yconfig.internal.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.yahoo.android.yconfig.internal.Experiment;
import com.yahoo.android.yconfig.internal.PropertyKey;
import com.yahoo.android.yconfig.internal.Variant;
import com.yahoo.databot.Database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExperimentDatabase extends Database
{
    private static final String DATABASE_NAME = "experiments-db";
    /**
     * Raising this number makes onUpgrade drop all three tables and rebuild them empty, so every
     * stored experiment is lost on any version change.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * variants.experiment_id holds the experiment's name, not its _id, and properties.variant_id
     * refers to variants._id; readExperiments and storeAllExperiments both depend on these links.
     */
    public static final String V1_CREATE_TABLE_VARIANTS = "CREATE TABLE variants (_id INTEGER PRIMARY KEY AUTOINCREMENT, experiment_id TEXT NOT NULL, variant_name TEXT NOT NULL, json TEXT NOT NULL);";
    public static final String V1_CREATE_TABLE_PROPERTIES = "CREATE TABLE properties (_id INTEGER PRIMARY KEY AUTOINCREMENT, variant_id INTEGER NOT NULL, prop_name TEXT NOT NULL, domain TEXT, string_value TEXT);";
    public static final String V1_CREATE_TABLE_EXPERIMENTS = "CREATE TABLE experiments (_id INTEGER PRIMARY KEY AUTOINCREMENT, exp_name TEXT NOT NULL, exp_status INTEGER default 0, assigned_variant_name TEXT, overridden_variant_name TEXT);";
    public static final String V1_CREATE_INDEX_PROPERTIES = "CREATE INDEX properties_name_index ON properties (domain, prop_name)";
    public static final String V1_CREATE_INDEX_EXPERIMENTS = "CREATE INDEX experiments_name_index ON experiments (exp_name)";

    public ExperimentDatabase(Context context)
    {
        super(context);
    }

    @Override
    protected SQLiteOpenHelper createHelper(Context context)
    {
        return new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION)
        {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
            {
                // The old and new version numbers are ignored: every upgrade drops the same three
                // tables and recreates the current schema.
                for ( String table : new String[] { "experiments", "properties", "variants" } )
                {
                    db.execSQL( "DROP TABLE IF EXISTS " + table );
                }
                onCreate( db );
            }

            @Override
            public void onCreate(SQLiteDatabase db)
            {
                // Each index is created right after its table because CREATE INDEX fails if the
                // table does not exist yet.
                db.execSQL( V1_CREATE_TABLE_EXPERIMENTS);
                db.execSQL(V1_CREATE_INDEX_EXPERIMENTS);
                db.execSQL(V1_CREATE_TABLE_PROPERTIES);
                db.execSQL(V1_CREATE_INDEX_PROPERTIES);
                db.execSQL(V1_CREATE_TABLE_VARIANTS);
            }
        };
    }

    public Collection<Experiment> readExperiments()
    {
        // Keyed by variant row id so that many property rows of one variant share a single Variant
        // object instead of creating duplicates.
        final Map<Long,Variant> variants = new HashMap<Long, Variant>();
        final Map<String,Experiment> exps = new HashMap<String, Experiment>();

        Iterator<ExperimentRecord> experiments = query( ExperimentRecord.PROTO, null, null ).asList().iterator();

        while ( experiments.hasNext() )
        {
            ExperimentRecord expRec = experiments.next();

            Experiment exp = new Experiment();
            // The stored status is an ordinal of Experiment.State, so reordering that enum changes
            // the meaning of existing rows, and a value at or above the number of constants throws
            // ArrayIndexOutOfBoundsException.
            exp.setState( Experiment.State.values()[expRec.status] );
            exp.setName( expRec.name );
            exp.setAssignedVariantName( expRec.assignedVariantName );
            exp.setOverriddenVariantName( expRec.overriddenVariantName );

            // If two rows share a name, the later one replaces the earlier in the map and only it
            // is returned.
            exps.put( expRec.name, exp );
        }

        Iterator<PropertyRecord> properties = query( PropertyRecord.PROTO, null, null ).asList().iterator();

        while ( properties.hasNext() )
        {
            PropertyRecord rec = properties.next();

            Variant variant = variants.get( rec.variant.id );
            // Only the first property row of a variant builds it; later rows with the same variant
            // id reuse the cached object.
            if ( variant == null )
            {
                VariantRecord variantRecord = rec.variant;
                variant = new Variant( variantRecord.name );
                try
                {
                    variant.setJson( new JSONObject( variantRecord.json ) );
                }
                catch ( JSONException ignored )
                {
                    // A parse failure is logged and the variant is still kept and filled with
                    // properties, just without its JSON set.
                    Log.e( "YCONFIG", "Invalid experiment JSON" );
                }
                Experiment exp = exps.get( variantRecord.experiment_id );
                // A variant whose experiment_id names no loaded experiment is still cached and
                // filled, but is not part of the returned collection.
                if (exp != null)
                    exp.add( variant );
                variants.put( rec.variant.id, variant );
            }

            variant.put( new PropertyKey( rec.domain, rec.name ), rec.stringValue );
        }

        // A read-only view over the map's values; its order follows the HashMap, not the order of
        // the rows.
        return Collections.unmodifiableCollection( exps.values() );
    }

    public void storeAllExperiments(Collection<Experiment> experiments)
    {
        // Every record is built before the transaction opens, so an exception from an Experiment
        // or Variant getter leaves the stored data unchanged.
        Collection<PropertyRecord> propRecords = new ArrayList<PropertyRecord>();
        Collection<ExperimentRecord> expRecords = new ArrayList<ExperimentRecord>();
        Collection<VariantRecord> variantRecords = new ArrayList<VariantRecord>();

        for (Experiment exp : experiments)
        {
            ExperimentRecord expRecord = populateExperimentRecord( exp, null );
            expRecords.add( expRecord );
            for (Variant variant : exp.getVariants().values())
            {
                VariantRecord variantRecord = new VariantRecord();
                variantRecord.name = variant.getName();
                // The experiment's name, not a row id, links the variant; readExperiments matches
                // on the same value.
                variantRecord.experiment_id = expRecord.name;
                variantRecord.json = variant.getJson().toString();
                variantRecords.add( variantRecord );

                for (Map.Entry<PropertyKey,String> prop : variant.entrySet())
                {
                    PropertyRecord propRecord = new PropertyRecord();
                    propRecord.domain = prop.getKey().domain;
                    propRecord.name = prop.getKey().key;
                    // The property holds the VariantRecord object itself; variant rows are
                    // persisted before property rows below.
                    propRecord.variant = variantRecord;
                    propRecord.stringValue = prop.getValue();
                    propRecords.add( propRecord );
                }
            }
        }

        SQLiteDatabase db = getWritableDatabase();

        // If any step throws, setTransactionSuccessful is skipped and endTransaction rolls back,
        // so the old contents survive; the delete and the inserts are committed together or not at
        // all.
        db.beginTransaction();
        try
        {
            clearExperimentsInTx();
            persistAll( expRecords );
            persistAll( variantRecords );
            persistAll( propRecords );
            
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Fill an ExperimentRecord from an experiment.
     *
     * @param   exp             the Experiment
     * @param   expRecord       the record to fill, or null to create a new one
     *
     * @return  the updated ExperimentRecord
     */
    private ExperimentRecord populateExperimentRecord( Experiment exp, ExperimentRecord expRecord )
    {
        if ( expRecord == null )
        {
            expRecord = new ExperimentRecord();
        }

        expRecord.name = exp.getName();
        // Stored as the ordinal, which readExperiments turns back with State.values()[status].
        expRecord.status = exp.getState().ordinal();
        expRecord.assignedVariantName = exp.getAssignedVariantName();
        expRecord.overriddenVariantName = exp.getOverriddenVariantName();

        return expRecord;
    }

    /**
     * Fill a VariantRecord from a variant.
     *
     * @param   exp             the Experiment associated to the variant
     * @param   variant         the variant
     * @param   variantRecord   the record to fill, or null to create a new one
     *
     * @return  the updated VariantRecord
     */
    private VariantRecord populateVariantRecord( Experiment exp, Variant variant, VariantRecord variantRecord )
    {
        if ( variantRecord == null )
        {
            variantRecord = new VariantRecord();
        }

        variantRecord.json = variant.getJson().toString();
        variantRecord.name = variant.getName();
        // The experiment name goes into experiment_id, the same key readExperiments uses to attach
        // variants.
        variantRecord.experiment_id = exp.getName();

        return variantRecord;
    }

    public void clearExperiments()
    {
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try
        {
            clearExperimentsInTx();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Begins no transaction itself; both callers wrap it in one. Rows are deleted children first:
     * properties, then variants, then experiments.
     */
    private void clearExperimentsInTx()
    {
        delete( PropertyRecord.PROTO, null, null );
        delete( VariantRecord.PROTO, null, null );
        delete( ExperimentRecord.PROTO, null, null );
    }

    public void updateExperiment(Experiment exp)
    {
        // Only the experiment row's status and variant names are rewritten; its variants and
        // properties stay as stored. When no row has this name, the failure is logged and nothing
        // is written.
        ExperimentRecord rec = query(ExperimentRecord.PROTO, "exp_name=?", new String[]{exp.getName()}, null).getUnique();
        if ( rec != null )
        {
            populateExperimentRecord( exp, rec );
            update( rec );
        }
        else
            Log.e( "YCONFIG", "Couldn't find experiment " + exp.getName() );
    }

    public void updateVariant(Experiment exp, Variant variant)
    {
        // Matched on variant_name within exp's experiment_id. populateVariantRecord then sets
        // experiment_id to exp's name.
        VariantRecord rec = query(VariantRecord.PROTO, "variant_name=? AND experiment_id=?", new String[]{variant.getName(), exp.getName()}, null).getUnique();
        // Without a matching row only a log line is written; no new row is inserted.
        if ( rec != null )
        {
            populateVariantRecord( exp, variant, rec );
            update( rec );
        }
        else
            Log.e( "YCONFIG", "Couldn't find experiment " + variant.getName() );
    }
}

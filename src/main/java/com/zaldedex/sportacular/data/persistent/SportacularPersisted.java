package com.zaldedex.sportacular.data.persistent;

import com.yahoo.citizen.android.core.data.persistence.Persisted;

/** This class maps to the SQLite DB.
 * Additions to this class must be accompanied with a modified table definition. */
@SuppressWarnings("serial")
abstract public class SportacularPersisted extends Persisted {}

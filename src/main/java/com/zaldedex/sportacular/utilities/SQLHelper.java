package com.zaldedex.sportacular.utilities;

/**
 * @deprecated
 */
@Deprecated
public class SQLHelper {
}

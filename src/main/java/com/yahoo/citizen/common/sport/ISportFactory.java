/*
 * Resolves either a numeric sport id or a Sport value to its ISport configuration.
 */
package com.yahoo.citizen.common.sport;

import com.yahoo.citizen.common.Sport;

public interface ISportFactory {
  public ISport toConfig(long sportId);

  public ISport toConfig(Sport sport);
}

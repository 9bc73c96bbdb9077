/*
 * Lists three build modes: release, developer and dogfood.
 */
package com.zaldedex.sportacular;

public enum SportacularBuildMode
{
    RELEASE,
    DEVELOPER,
    DOGFOOD
}

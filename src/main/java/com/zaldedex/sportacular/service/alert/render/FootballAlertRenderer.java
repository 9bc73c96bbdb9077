/*
 * Football alerts use the default renderer unchanged; nothing is overridden.
 */
package com.zaldedex.sportacular.service.alert.render;

public class FootballAlertRenderer extends DefaultAlertRenderer {
}

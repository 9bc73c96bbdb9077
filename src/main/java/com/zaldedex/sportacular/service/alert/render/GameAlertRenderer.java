/*
 * Contract for turning a game alert event into a displayed alert.
 */
package com.zaldedex.sportacular.service.alert.render;

import com.zaldedex.sportacular.data.alert.GameAlertEvent;

public interface GameAlertRenderer {

    void render(GameAlertEvent event) throws Exception;

}

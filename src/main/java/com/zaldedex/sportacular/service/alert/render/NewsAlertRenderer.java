/*
 * Contract for turning a news alert event into a displayed alert.
 */
package com.zaldedex.sportacular.service.alert.render;

import com.zaldedex.sportacular.data.alert.NewsAlertEvent;

public interface NewsAlertRenderer {

    void render(NewsAlertEvent event) throws Exception;

}

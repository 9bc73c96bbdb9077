/*
 * Declares nothing of its own, so every tab choice comes from DefaultGameTabActivity.
 */
package com.zaldedex.sportacular.activities.game.ncaabb;

import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;

public class NCAABBGameTabActivity extends DefaultGameTabActivity {}

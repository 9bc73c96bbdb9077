/*
 * Unchecked error that FavoritesDao.addFavorite throws once the stored favorites reach its limit
 * of 20.
 */
package com.zaldedex.sportacular.data.team;

public class TooManyFavoritesException extends RuntimeException
{
    public TooManyFavoritesException(final int maxFavorites)
    {
        super(String.format("A max of %d favorite teams can be added", maxFavorites));
    }
}

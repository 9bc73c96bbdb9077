package com.yahoo.citizen.vdata.data.news;

import com.yahoo.citizen.vdata.data.NewsPhoto;

/**
 * One size of an article's photo: its pixel size and where to load it from. The fields (height,
 * width, uri) are NewsPhoto's, filled from the article's JSON.
 */
public class NewsPhotoMVO extends NewsPhoto {
}

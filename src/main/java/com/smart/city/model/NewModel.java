/*
 * JSON shape of an article list answer: its news_list array.
 */
package com.smart.city.model;

import java.util.List;

public class NewModel {
    public List<ArticleModel> news_list;
}

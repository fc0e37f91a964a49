/*
 * One article, Serializable so it can travel as an Intent extra.
 */
package com.smart.city.model;

import java.io.Serializable;

public class ArticleModel implements Serializable {
    public String ID;
    public String post_title;
    public String post_url;
    public String post_date;
}

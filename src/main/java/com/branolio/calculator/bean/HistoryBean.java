/*
 * ObjectBox entity holding only an id; put assigns a new id while it is 0.
 */
package com.branolio.calculator.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class HistoryBean {
    @Id
    public long id;
}

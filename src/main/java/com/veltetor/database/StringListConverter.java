/*
 * Converts a string list to and from fastjson JSON text so it fits one TEXT column; null passes
 * through as null both ways, and an empty list becomes an empty JSON array.
 */
package com.veltetor.database;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Keeps a list of strings as one JSON array column.
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        return databaseValue == null ? null : JSON.parseArray(databaseValue, String.class);
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return entityProperty == null ? null : JSON.toJSONString(entityProperty);
    }
}

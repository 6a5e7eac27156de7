package com.teltetec.media.event;

/**
 * Keys of the values an event's Bundle carries.
 */
public interface EventKey {
    /** Timer update: the position played, in ms. */
    String INT_ARG1 = "int_arg1";
    /** Timer update: the duration, in ms. */
    String INT_ARG2 = "int_arg2";
    /** Timer update: the percent buffered. */
    String INT_ARG3 = "int_arg3";
    /** A single int, e.g. the position a seek goes to. */
    String INT_DATA = "int_data";
    /** A single float, e.g. a brightness step. */
    String FLOAT_DATA = "float_data";
    /** A Serializable, e.g. the DataSource just set. */
    String SERIALIZABLE_DATA = "serializable_data";
}

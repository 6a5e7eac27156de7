/*
 * Fluent builder for one statistics event: an id plus a string-to-string property map. The named
 * setters all go through put. extendPropMap merges arbitrary extra properties.
 * StatisticsReporter.report then reads getEventId and getProps.
 */
package com.beltemex.absservice.slstatistics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One statistics event by its id, with named properties (type, page name, position, ...); sent
 * through StatisticsReporter.report.
 */
public class PropEvent {

    private final String eventId;
    /**
     * A LinkedHashMap keeps properties in the order they were first added.
     */
    private final Map<String, String> props = new LinkedHashMap<>();

    private PropEvent(String eventId) {
        this.eventId = eventId;
    }

    public static PropEvent ofEventId(String eventId) {
        return new PropEvent(eventId);
    }

    /**
     * A null value is skipped, so an earlier value survives: type("a").type(null) leaves type as
     * "a", while type("b") would replace it.
     */
    private PropEvent put(String key, String value) {
        if (value != null) {
            props.put(key, value);
        }
        return this;
    }

    public PropEvent type(String type) {
        return put("type", type);
    }

    public PropEvent pageName(String pageName) {
        return put("pageName", pageName);
    }

    public PropEvent position(String position) {
        return put("position", position);
    }

    public PropEvent picId(String picId) {
        return put("picId", picId);
    }

    public PropEvent adsource(String adsource) {
        return put("adsource", adsource);
    }

    public PropEvent presentLink(String presentLink) {
        return put("presentLink", presentLink);
    }

    public PropEvent extendPropMap(Map<String, ?> extendProps) {
        if (extendProps != null) {
            for (Map.Entry<String, ?> entry : extendProps.entrySet()) {
                // Unlike put, nulls are not skipped: String.valueOf turns a null value into the
                // text "null", and matching keys overwrite earlier ones.
                props.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return this;
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, String> getProps() {
        // Returns the live map, so changes through it alter this event.
        return props;
    }
}

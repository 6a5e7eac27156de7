package com.beltemex.absservice.location

/**
 * The location module's manager, handed out by the "/location/service" provider.
 */
interface ILocationManager

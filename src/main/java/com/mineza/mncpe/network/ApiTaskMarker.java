package com.mineza.mncpe.network;

// Marker interface for API tasks.
public interface ApiTaskMarker{

}

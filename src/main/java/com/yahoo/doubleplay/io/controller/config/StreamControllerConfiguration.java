/*
 * Holds an int stream category and an int fetch quantity, set through the nested Builder or the
 * two static factories. The setters still allow both values to change after construction.
 */
package com.yahoo.doubleplay.io.controller.config;

/**
 * Configuration model for Stream Controller
 *
 */
public class StreamControllerConfiguration {

    private int streamCategory;
    private int fetchQuantity;

    public int getStreamCategory() {
        return streamCategory;
    }

    public void setStreamCategory(final int streamCategory) {
        this.streamCategory = streamCategory;
    }

    public int getFetchQuantity() {
        return fetchQuantity;
    }

    public void setFetchQuantity(final int fetchQuantity) {
        this.fetchQuantity = fetchQuantity;
    }

    /**
     * Private, so instances come only from Builder.build; the builder's current values are copied
     * in.
     */
    private StreamControllerConfiguration(Builder builder) {
        this.streamCategory = builder.streamCategory;
        this.fetchQuantity = builder.fetchQuantity;
    }

    /**
     * Both fields end up 0, because the builder's int fields are never assigned.
     */
    public static StreamControllerConfiguration createDefaultConfiguration() {
        return new Builder().build();
    }

    /**
     * Only the category is set; fetchQuantity stays 0.
     */
    public static StreamControllerConfiguration createDefaultConfiguration(int streamCategory) {
        return new Builder().streamCategory(streamCategory).build();
    }

    public static class Builder {

        private int streamCategory;
        private int fetchQuantity;

        public Builder() {
        }

        public Builder streamCategory(int streamCategory) {
            this.streamCategory = streamCategory;
            return this;
        }

        public Builder fetchQuantity(int fetchQuantity) {
            this.fetchQuantity = fetchQuantity;
            return this;
        }

        /**
         * Copies the values held at this moment, so later builder calls do not change an instance
         * already built.
         */
        public StreamControllerConfiguration build() throws IllegalStateException {
            return new StreamControllerConfiguration(this);
        }
    }
}

/*
 * Describes one resource by an id, a name, an enabled flag, a title and a description, assembled
 * through the nested Builder. Callers chain the builder's setters, then build() passes the builder
 * to the constructor, which copies the builder's current fields into a new ResourceInfo. After
 * that, later setter calls on the same builder don't reach objects already built, so one builder
 * can produce several instances. Only title and description have setters on ResourceInfo itself,
 * though every field stays public.
 */
package app.analytics.watch.info;

import app.queue.queue.StringTools.StringDecoder.BaseSdk;
import app.queue.queue.StringTools.StringDecoder.StringDecoder2;

public class ResourceInfo {
    /**
     * The value -1 marks an id that was never set; the constructor always overwrites it with the
     * builder's id, which also defaults to -1.
     */
    public int id = -1;
    public String name;
    public boolean enabled = false;
    public String title;
    public String description;
    /**
     * Reads each field through the Builder's static accessors, so a builder whose setters were
     * never called yields id -1, enabled false and three null strings.
     */
    public ResourceInfo(Builder builder) {
        id = Builder.getId(builder);
        name = Builder.getName(builder);
        enabled = Builder.isEnabled(builder);
        title = Builder.getTitle(builder);
        description = Builder.getDescription(builder);
    }

    public int getId() {
        return id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Prints id and enabled unquoted and the three strings wrapped in single quotes, each
        // after a label from the decode helpers.
        return StringDecoder2.decode(new byte[] {}, 75)
                + id + StringDecoder2.decode(new byte[] {}, 15) + name + '\''
                + BaseSdk.decode(new byte[] {}, 132) + enabled + StringDecoder2.decode(new byte[] {}, 128) + title + '\''
                + StringDecoder2.decode(new byte[] {}, 228) + description + '\''
                + '}';
    }

    public static class Builder {
        public int id = -1;
        public String name;
        public boolean enabled = false;
        public String title;
        public String description;

        /**
         * Each setter returns this so calls can be chained, for example new
         * Builder().setId(3).setEnabled(true).build() gives id 3, enabled true and null strings.
         */
        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public ResourceInfo build() {
            return new ResourceInfo(this);
        }

        /**
         * These static accessors only return the builder's public fields; the ResourceInfo
         * constructor relies on them to read a builder.
         */
        public static int getId(Builder builder) {
            return builder.id;
        }

        public static String getName(Builder builder) {
            return builder.name;
        }

        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static String getDescription(Builder builder) {
            return builder.description;
        }
    }
}

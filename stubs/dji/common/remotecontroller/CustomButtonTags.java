// Stand-in for the vendor SDK's missing CustomButtonTags: the value type the tree passes through the cache.
package dji.common.remotecontroller;

public class CustomButtonTags {
    private final short c1ButtonTag;
    private final short c2ButtonTag;

    private CustomButtonTags(Builder builder) {
        this.c1ButtonTag = builder.c1ButtonTag;
        this.c2ButtonTag = builder.c2ButtonTag;
    }

    public short getC1ButtonTag() {
        return this.c1ButtonTag;
    }

    public short getC2ButtonTag() {
        return this.c2ButtonTag;
    }

    public static class Builder {
        private short c1ButtonTag;
        private short c2ButtonTag;

        public Builder c1ButtonTag(short c1ButtonTag) {
            this.c1ButtonTag = c1ButtonTag;
            return this;
        }

        public Builder c2ButtonTag(short c2ButtonTag) {
            this.c2ButtonTag = c2ButtonTag;
            return this;
        }

        public CustomButtonTags build() {
            return new CustomButtonTags(this);
        }
    }
}

// Stand-in for MultiStateLayout's cn.refactor.multistatelayout.MultiStateConfiguration: the layout shown for each state.
package cn.refactor.multistatelayout;

public class MultiStateConfiguration {

    /** Indexed by state: 1 empty, 2 loading, 3 error, 4 network error (0, content, has none). */
    final int[] layouts;

    MultiStateConfiguration(int[] layouts) {
        this.layouts = layouts.clone();
    }

    public static class Builder {

        private final int[] layouts = new int[5];

        public Builder setCommonEmptyLayout(int layoutRes) {
            layouts[MultiStateLayout.STATE_EMPTY] = layoutRes;
            return this;
        }

        public Builder setCommonLoadingLayout(int layoutRes) {
            layouts[MultiStateLayout.STATE_LOADING] = layoutRes;
            return this;
        }

        public Builder setCommonErrorLayout(int layoutRes) {
            layouts[MultiStateLayout.STATE_ERROR] = layoutRes;
            return this;
        }

        public Builder setCommonNetworkErrorLayout(int layoutRes) {
            layouts[MultiStateLayout.STATE_NETWORK_ERROR] = layoutRes;
            return this;
        }

        MultiStateConfiguration build() {
            return new MultiStateConfiguration(layouts);
        }
    }
}

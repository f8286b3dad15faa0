/*
 * Collects integer samples until cleared and summarizes them as an integer mean and as a
 * max-minus-min range. Both summaries return 0 when no sample is recorded.
 */
package com.fenvara.GroundStation.utils.calculation;

import java.util.ArrayList;
import java.util.List;

public class DataSampler {
    private List<Integer> mList = new ArrayList<>();

    public DataSampler() {
        super();
    }

    public void clear() {
        mList.clear();
    }

    public void recordData(int data) {
        mList.add(data);
    }

    /**
     * The total is divided with integer division, which truncates: samples 3 and 4 give 7 / 2 = 3.
     */
    public int average() {
        Integer avg = 0;
        if(!mList.isEmpty()) {
            for(Integer val : mList) {
                avg += val;
            }
            avg /= mList.size();
        }

        return (int) avg;
    }

    /**
     * Finds min and max in one pass, starting both at the first sample; samples -60, -52 and -70
     * give -52 - (-70) = 18.
     */
    public int spread() {
        int spread = 0;
        if(!mList.isEmpty()) {
            Integer min = mList.get(0);
            Integer max = mList.get(0);

            for(Integer val : mList) {
                if(val < min) {
                    min = val;
                }
                if(val > max) {
                    max = val;
                }
            }

            spread = max - min;
        }
        return spread;
    }
}

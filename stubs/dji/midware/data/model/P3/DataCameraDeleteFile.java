// Stand-in for the vendor SDK's missing DataCameraDeleteFile packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;
import java.util.ArrayList;
import java.util.List;

/**
 * Values persist on the one shared instance between uses; failNum stays null until setFailNum is
 * called.
 */
public class DataCameraDeleteFile extends BaseData {
    private static final DataCameraDeleteFile INSTANCE = new DataCameraDeleteFile();

    private ArrayList<Integer> indexs;
    private int num;
    private List<Integer> failNum;

    public static DataCameraDeleteFile getInstance() {
        return INSTANCE;
    }

    public DataCameraDeleteFile setIndexs(ArrayList<Integer> indexs) {
        this.indexs = indexs;
        return this;
    }

    public ArrayList<Integer> getIndexs() {
        return this.indexs;
    }

    public DataCameraDeleteFile setNum(int num) {
        this.num = num;
        return this;
    }

    public int getNum() {
        return this.num;
    }

    public List<Integer> getFailNum() {
        return this.failNum;
    }

    public void setFailNum(List<Integer> failNum) {
        this.failNum = failNum;
    }
}

package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Collections;
import java.util.List;

/** Stand-in for MPAndroidChart's line chart data: the x labels and the data sets. */
public class LineData {
    private final List<String> xVals;
    private final List<ILineDataSet> dataSets;

    /**
     * Only stores the lists; MPAndroidChart's chart data also works out y bounds here.
     */
    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public LineData(List<String> xVals, ILineDataSet dataSet) {
        this(xVals, Collections.singletonList(dataSet));
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }
}

// Stand-in for the host platform.
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public class DownloadListDetailService {
    private final Map<Long, DownloadListDetail> rows = new LinkedHashMap<>();
    private long lastId;

    public synchronized void insert(DownloadListDetail detail) {
        detail.setId(++lastId);
        rows.put(lastId, detail);
    }

    public synchronized List<DownloadListDetail> selectByRefId(long refId) {
        List<DownloadListDetail> found = new ArrayList<>();
        for (DownloadListDetail detail : rows.values()) {
            if (detail.getRefId() != null && detail.getRefId() == refId) {
                found.add(detail);
            }
        }
        return found;
    }

    public synchronized void deleteById(List<Long> ids) {
        rows.keySet().removeAll(ids);
    }
}

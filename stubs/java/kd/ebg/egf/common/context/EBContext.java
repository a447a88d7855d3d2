// Stand-in for the host platform.
package kd.ebg.egf.common.context;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EBContext {
    private static final ThreadLocal<EBContext> CURRENT = ThreadLocal.withInitial(EBContext::new);
    private String bankLoginID;

    public static EBContext getContext() {
        return CURRENT.get();
    }
}

// Stand-in for the host platform.
package kd.ebg.receipt.common.framework.frame;

import java.util.logging.Level;
import java.util.logging.Logger;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class EBGLogger {
    private static final EBGLogger INSTANCE = new EBGLogger(Logger.getLogger("ebg"));
    private final Logger logger;

    public static EBGLogger getInstance() {
        return INSTANCE;
    }

    public EBGLogger getLogger(Class<?> type) {
        return new EBGLogger(Logger.getLogger(type.getName()));
    }

    public void error(String message, Throwable e) {
        logger.log(Level.SEVERE, message, e);
    }
}

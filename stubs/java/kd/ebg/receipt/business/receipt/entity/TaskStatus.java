// Stand-in for the host platform.
package kd.ebg.receipt.business.receipt.entity;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum TaskStatus {
    PROCESSING(1);

    private final int id;
}

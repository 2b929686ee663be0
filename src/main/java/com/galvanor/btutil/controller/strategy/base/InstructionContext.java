/*
 * Bundles the two callbacks an instruction handler needs: one that pushes a raw packet to the
 * device and one that records a named log entry. sendAndLog calls the sender first and then the
 * logger with the same bytes. logOnly calls only the logger and passes null bytes, which is how a
 * handler records a request it does not send. The logger must accept a null byte array.
 */
package com.galvanor.btutil.controller.strategy.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class InstructionContext {
    @NotNull
    private final Function2<String, byte[], Unit> logInstruction;
    @NotNull
    private final Function1<byte[], Boolean> sendData;

    /**
     * The wildcard callback types are narrowed with unchecked casts; this is only valid because
     * each callback is invoked with exactly byte[] and String.
     */
    public InstructionContext(@NotNull Function1<? super byte[], Boolean> sendData, @NotNull Function2<? super String, ? super byte[], Unit> logInstruction) {
        Intrinsics.checkNotNullParameter(sendData, "sendData");
        Intrinsics.checkNotNullParameter(logInstruction, "logInstruction");
        this.sendData = (Function1<byte[], Boolean>) sendData;
        this.logInstruction = (Function2<String, byte[], Unit>) logInstruction;
    }

    @NotNull
    public final Function2<String, byte[], Unit> getLogInstruction() {
        return this.logInstruction;
    }

    @NotNull
    public final Function1<byte[], Boolean> getSendData() {
        return this.sendData;
    }

    public final void logOnly(@NotNull String name) {
        // The null check reports the parameter as "instructionName", not "name".
        Intrinsics.checkNotNullParameter(name, "instructionName");
        // Null in place of packet bytes marks an entry for which nothing was sent.
        this.logInstruction.invoke(name, null);
    }

    public final void sendAndLog(@NotNull String name, @NotNull byte[] data) {
        Intrinsics.checkNotNullParameter(name, "instructionName");
        Intrinsics.checkNotNullParameter(data, "data");
        // The Boolean returned by the sender is discarded, so the log entry below is written
        // whether or not the send reported success.
        this.sendData.invoke(data);
        this.logInstruction.invoke(name, data);
    }
}

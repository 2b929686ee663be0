/*
 * Picks the instruction handler for whichever device type BluetoothConnectManager reports as
 * current. Each of the three handler families is built on its first request and then reused for
 * every later call. Each handler gets its own InstructionContext, which sends bytes through
 * BluetoothConnectManager and logs through DeviceController.
 */
package com.galvanor.btutil.controller.strategy;

import com.galvanor.btutil.bluetooth.connect.BluetoothConnectManager;
import com.galvanor.btutil.controller.DeviceController;
import com.galvanor.btutil.controller.strategy.base.InstructionContext;
import com.galvanor.btutil.controller.strategy.base.InstructionHandler;
import com.galvanor.btutil.controller.strategy.box.BoxInstructionHandler;
import com.galvanor.btutil.controller.strategy.jl.JlTwsInstructionHandler;
import com.galvanor.btutil.controller.strategy.lx.LxTwsInstructionHandler;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides the appropriate InstructionHandler for the currently connected device.
 * Handlers are lazily instantiated and cached per handler family.
 */
public final class InstructionHandlerRegistry {

    @NotNull
    public static final InstructionHandlerRegistry INSTANCE = new InstructionHandlerRegistry();

    private InstructionHandlerRegistry() {}

    /**
     * Each delegate runs its factory once. After that, the same handler instance is returned even
     * if the connected device changes, because its context reads BluetoothConnectManager.INSTANCE
     * on every send.
     */
    private final Lazy lxTwsDelegate =
            LazyKt.lazy(() -> new LxTwsInstructionHandler(createContext()));
    private final Lazy jlTwsDelegate =
            LazyKt.lazy(() -> new JlTwsInstructionHandler(createContext()));
    private final Lazy boxDelegate =
            LazyKt.lazy(() -> new BoxInstructionHandler(createContext()));

    /**
     * Returns the handler matching the current connected device type, or null for any other type.
     */
    @Nullable
    public InstructionHandler getHandler() {
        BluetoothConnectManager bcm = BluetoothConnectManager.INSTANCE;
        // The type is read on each call, so switching devices changes which cached handler comes
        // back. Callers must handle null for unlisted types, including 0.
        switch (bcm.getCurrentDeviceType()) {
            case 1:
            case 7:
                return getJlTws();
            case 2:
            case 5:
            case 6:
                return getLxTws();
            case 3:
            case 4:
                return getBox();
            default:
                return null;
        }
    }

    private InstructionHandler getLxTws() { return (InstructionHandler) lxTwsDelegate.getValue(); }
    private InstructionHandler getJlTws() { return (InstructionHandler) jlTwsDelegate.getValue(); }
    private InstructionHandler getBox() { return (InstructionHandler) boxDelegate.getValue(); }

    private InstructionContext createContext() {
        return new InstructionContext(
                data -> BluetoothConnectManager.INSTANCE.sendData(data),
                (name, raw) -> {
                    DeviceController.logInstructionInternal(name, raw);
                    // The logger is a Kotlin function type, so this Java lambda must return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                }
        );
    }
}

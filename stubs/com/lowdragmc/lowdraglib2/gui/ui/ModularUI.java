// Replacement for LowDragLib2's ModularUI: wraps a UI so a ModularUIScreen can host it.
package com.lowdragmc.lowdraglib2.gui.ui;

public class ModularUI {
    private final UI ui;

    private ModularUI(UI ui) {
        this.ui = ui;
    }

    public static ModularUI of(UI ui) {
        return new ModularUI(ui);
    }

    public UI getUI() {
        return ui;
    }
}

// Stand-in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

public class MutableComponent extends Component {
    MutableComponent(String key) {
        super(key);
    }
}

package unnamed;

/**
 * 接受值的对象的接口。
 *
 * @param <S> 消耗的值的类型
 */
public interface ValueConsumer<S> {
    /**
     * Receives one value. The interface sets no rule about null.
     */
    void accept(S value);
}

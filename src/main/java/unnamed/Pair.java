package unnamed;

import androidx.core.util.ObjectsCompat;

/**
 * 包含两个值的容器。相等性和哈希值都基于
 * {@code first} 和 {@code second} 计算，两个值都可以为 {@code null}。
 * @param <F> 第一个值的类型
 * @param <S> 第二个值的类型
 */
public class Pair<F, S> {
    /** 此对象的第一个值 */
    public final F first;

    /** 此对象的第二个值 */
    public final S second;

    /**
     * 用这两个值构造一个 Pair。
     * @param first 第一值，可以为 {@code null}
     * @param second 第二值，可以为 {@code null}
     */
    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof ignores type arguments, so pairs with equal values but different declared
        // types compare equal.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> p = (Pair<?, ?>) o;
        return ObjectsCompat.equals(p.first, this.first) && ObjectsCompat.equals(p.second, this.second);
    }

    @Override
    public int hashCode() {
        // The XOR treats null as 0. Pair(a, b) and Pair(b, a) hash alike, and Pair(x, x) hashes to
        // 0.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}

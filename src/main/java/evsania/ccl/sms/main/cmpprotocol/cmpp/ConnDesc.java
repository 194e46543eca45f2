package evsania.ccl.sms.main.cmpprotocol.cmpp;

import java.net.Socket;

/**
 * 与SP或CMPP之一的连接
 */
public final class ConnDesc
{
    /** 中国移动CMPP协议的状态，注意参照table 5-2 CMPP协议状态表
     * 没有的状态以0x1000H的形式标准
     */
    public int status; //状态
    public Socket sock; //socket
    /**
     * Starts at 0, so the first number handed out is 1.
     */
    private int seq; //最后一个当前序号

    /**
     * 取下一个序号,到达Integer.MAX_VALUE时回到1
     */
    public int getSeq()
    {
        seq++;

        // Integer.MAX_VALUE itself is never returned; the sequence goes from MAX_VALUE - 1 back to
        // 1.
        if (seq == Integer.MAX_VALUE)
            seq = 1;

        return (seq);
    }
    
    /**
     * 获取当前的序号
     * @return 当前序号
     */
    public int curentSeq(){
    	// Does not advance; returns 0 before the first getSeq call.
    	return seq;
    }
}

// detail.html、employeeNews.html 与 scrolldetail.html 共用的新闻详情脚本
var content = '';

// url：详情接口的完整地址；params：请求参数对象，如 {"newsId":"7"}
function getNewsDetail(url, params) {
    // 去掉末尾“模块/方法”两段即服务器根地址，正文里的相对地址按它解析
    document.getElementById('base').href = url.replace(/[^\/]+\/[^\/]+$/, '');
    var body = [];
    for (var k in params) body.push(encodeURIComponent(k) + '=' + encodeURIComponent(params[k]));
    var x = new XMLHttpRequest();
    x.open('POST', url);
    x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
    x.onload = function () {
        var r = JSON.parse(x.responseText);
        if (r.code === 0) show(typeof r.data === 'string' ? JSON.parse(r.data) : r.data);
        else document.getElementById('content').textContent = r.msg || '加载失败';
    };
    x.onerror = function () { document.getElementById('content').textContent = '加载失败'; };
    x.send(body.join('&'));
}

function show(d) {
    d = d || {};
    var t = d.createTime || d.pushDate;
    if (typeof t === 'number') t = new Date(t).toISOString().slice(0, 10);
    document.getElementById('title').textContent = d.newsTitle || d.title || '';
    document.getElementById('info').textContent = [d.author, d.company, t].filter(Boolean).join('　');
    content = d.newsContent || d.content || '';
    document.getElementById('content').innerHTML = content;
}

// CourseClassDetail.html 与 TrainingClassDetail.html 共用的资料列表脚本
// name：名称（可为空）；fileList：文件地址数组的 JSON 文本，如 ["http://h/a.pdf","http://h/b.mp4"]
function getNewsDetail(name, fileList) {
    document.getElementById('name').textContent = name || '';
    var files = null;
    try { files = JSON.parse(fileList); } catch (e) {}
    var box = document.getElementById('files');
    box.innerHTML = '';
    if (!files || !files.length) { box.textContent = '暂无资料'; return; }
    files.forEach(function (url) {
        var a = document.createElement('a');
        a.href = url;
        a.textContent = url.split('/').pop();
        box.appendChild(a);
    });
}
